/*
 * Feeds a two-level RecyclerView in which each group is a DeliveryAddressResolveBean with a
 * header, and its children are that bean's Delivery records, shown only while the group is
 * expanded. Each child is bound with one of three layouts, chosen from the status and from whether
 * the delivery has sub-records; multi-waybill children hold a nested list of their sub-records.
 * Check and expand state live on the shared bean and Delivery objects. A header tap pushes the
 * group's check to every delivery and sub-record, while a child or sub-record tap recounts the
 * group's checked leaves, sets its checked and partial flags, redraws the group and notifies a
 * listener. Row buttons start calls, messages, sign-off, detail routes and popups, and a few
 * actions send requests through HomeApi.
 */
package cn.jaldavo.sxz.core.ui.adapter;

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
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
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
 * 两级折叠列表
 */
public class TaskCenterAdapter extends GroupedRecyclerViewAdapter {


    /**
     * Request code given to route(...) for the issue-registration screen, with mContext cast to
     * DeliveryActivity as the caller that receives the result.
     */
    private static final int REFRESH = 100;

    /**
     * Called with the group position after a child or sub-record check toggles and the group's
     * flags have been recounted.
     */
    private OnCheckedListener onCheckedListener;

    /**
     * Called with the group position after the header check has pushed its new state down to every
     * delivery in the group.
     */
    private OnParentCheckedListener mOnParentCheckListener;
    /**
     * Built from the status in the constructor; when non-null, its process() runs on type 2 and
     * type 3 children after the shared fields are bound.
     */
    DeliveryType deliveryType = null;
    /**
     * Compared against "790" to pick the store layout, the header tags and the rename button. It
     * is also passed on to the detail route and to checkDuplicate.
     */
    private String status;
    /**
     * When true, onBindHeaderViewHolder hides the header check box.
     */
    private boolean deliverySearch;

    /**
     * The adapter keeps the caller's list reference and writes check and expand flags straight
     * onto its beans, so the caller sees every change.
     */
    private List<DeliveryAddressResolveBean> mGroups = null;
    /**
     * Action type sent by sendAction. showCallRecordsDialog sets it to "4" before sending, and
     * because it is a field the value stays for later calls.
     */
    private String type = "1";
    /**
     * Collects call-record entries that have an empty body, so removeAll can drop them from the
     * list shown in the dialog.
     */
    private List<QueryRecordRes.Content> tempRecoderList = new ArrayList<>();
    /**
     * updateStickyView is called after a header's text changes or a child's check changes, so the
     * pinned header copy shows the new state.
     */
    private StickHeaderLayout stickyHeaderLayout;

    public TaskCenterAdapter(Context context, List<DeliveryAddressResolveBean> groups, String status, StickHeaderLayout stickyHeaderLayout) {
        super(context);
        // The DeliveryType is derived from the status first, so it is ready before any bind runs.
        deliveryType = DeliveryType.createDeliveryType(status);
        this.mGroups = groups;
        this.status = status;
        this.stickyHeaderLayout = stickyHeaderLayout;
        this.deliverySearch=deliverySearch;
    }

    /**
     * Returns the live list, not a copy; changing it changes what the adapter binds.
     */
    public List<DeliveryAddressResolveBean> getGroups() {
        return mGroups;
    }

    /**
     * Only swaps the reference and does not notify, so the views stay stale until the caller
     * triggers a refresh.
     */
    public void setGroups(ArrayList<DeliveryAddressResolveBean> groups) {
        this.mGroups = groups;
    }



    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so an adapter built without data shows nothing.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so only its header is laid out, and a null
        // delivery list also counts as zero. The count depends on the expand flag, which is why
        // expandGroup and collapseGroup must notify after changing it.
        return isExpand(groupPosition) ? (mGroups.get(groupPosition).getDeliveries() == null ? 0 :
                mGroups.get(groupPosition).getDeliveries().size()) : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header, which carries the address title, the check box and the expand
        // arrow.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // No group has a footer, so getFooterLayout and onBindFooterViewHolder are never used for
        // real rows.
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // One header layout serves all groups, whatever viewType is passed.
        return R.layout.delivery_list_adress_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        // The view types come from getChildViewType: 1 is a store row, 2 is a row with sub-records
        // and anything else is a single-address row.
        if (viewType == 1) {
            return R.layout.item_delivery_store;

        } else if (viewType == 2) {
            return R.layout.item_delivery_multi_waybill;
        } else {
            return R.layout.item_address_delivery;
        }
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Status "790" takes precedence: every child then uses type 1, even if it has sub-records.
        // Otherwise a delivery with a non-empty sub-record list gets type 2, and any other
        // delivery gets type 3. This is only called for existing children, so the delivery list is
        // non-null here.
        if ("790".equals(status)) {
            return 1;
        } else if (ListUtils.isNotEmpty(mGroups.get(groupPosition).getDeliveries().get(childPosition).getSubRecords())) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates unchanged to the grouped adapter, which maps flat positions to header and
        // child types.
        return super.getItemViewType(position);
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        DeliveryAddressResolveBean item = mGroups.get(groupPosition);
        // Skips binding when the group slot holds null, leaving the recycled header as it was.
        if (item == null) {
            return;
        }
        AutoFlowLayout customtag = holder.get(R.id.customtag);
        List<Delivery> deliveries = item.getDeliveries();
        List<Delivery.ServiceTagVoListBean> tags = item.getTags();
        // With status "790" and a partner name, a store tag with a dark-blue border and font goes
        // first, followed by the group's own tags, and the title count is the number of
        // deliveries. For example, "Block A" with 3 deliveries becomes "Block A(3)".
        if ("790".equals(status) && !TextUtils.isEmpty(item.getPartnerName())) {
            List<Delivery.ServiceTagVoListBean> mList = new ArrayList<>();
            Delivery.ServiceTagVoListBean storeTag = new Delivery.ServiceTagVoListBean();
            storeTag.setTitle(item.getPartnerName());
            storeTag.setBorderColor("#003780");
            storeTag.setFontColor("#003780");
            mList.add(storeTag);
            if (tags != null && tags.size() > 0) {
                mList.addAll(tags);
            }
            customtag.setTags(mList, 5, 2,
                    item.getParentAdress() + "(" + (deliveries == null ? 0 : deliveries.size()) + ")", true);
        } else {
            // The title count here uses getTotalCount() rather than the list size. This is the
            // same figure the check logic compares its checked-leaf count against.
            customtag.setTags(tags, 5, 2,
                    item.getParentAdress() + "(" + (deliveries == null ? 0 : item.getTotalCount()) + ")", true);
        }
        // The group check box is hidden in search mode.
        holder.setVisible(R.id.check,!deliverySearch);
        ImageView imageView = holder.get(R.id.iv_state);
        // The check icon has three states: checked takes precedence, then partial (notAllCheck),
        // then unchecked.
        if (item.isChecked()) {
            holder.setBackgroundRes(R.id.check, R.mipmap.checkbox_pressed);
        } else {
            if (item.isNotAllCheck()) {
                holder.setBackgroundRes(R.id.check, R.mipmap.un_all_checked);
            } else {
                holder.setBackgroundRes(R.id.check, R.mipmap.checkbox_normal);
            }
        }
        // The rename pencil is shown only for status "790", but a click listener is attached in
        // every case.
        holder.setVisible(R.id.iv_write, TextUtils.equals("790", status));
        holder.get(R.id.iv_write).setOnClickListener(view -> {
            reWriteTittle(item, groupPosition);
        });
        // The divider above the header is hidden for the first group only.
        holder.get(R.id.view).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        // The arrow points up (rotated 180) and the lower separator shows while the group is
        // expanded.
        if (item.isExpand()) {
            imageView.setRotation(180);
            holder.get(R.id.view2).setVisibility(View.VISIBLE);
        } else {
            imageView.setRotation(0);
            holder.get(R.id.view2).setVisibility(View.GONE);
        }

        holder.get(R.id.frame_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the group check also clears the partial flag, because every child is
                // about to be set to the same value.
                item.setCheck(!item.isChecked());
                item.setNotAllCheck(false);

                // Pushes the new state to each delivery and to each of its sub-records. Unlike a
                // child tap, this path applies no maximum-selection check.
                for (int i = 0; i < mGroups.get(groupPosition).getDeliveries().size(); i++) {
                    Delivery delivery = mGroups.get(groupPosition).getDeliveries().get(i);
                    delivery.setChecked(item.isChecked());
                    if (ListUtils.isNotEmpty(delivery.getSubRecords())) {
                        for (Delivery subDelivery : delivery.getSubRecords()) {
                            subDelivery.setChecked(item.isChecked());
                        }
                    }
                }

                // Redraws the whole group so that the header icon and every child check box show
                // the new state before the listener runs.
                changeGroup(groupPosition);
                if (mOnParentCheckListener != null) {
                    mOnParentCheckListener.onChecked(groupPosition);
                }
            }
        });
    }

    /**
     * Opens a rename dialog filled with the current address title. Confirm sends the text to
     * modifyAlias, and cancel does nothing.
     */
    private void reWriteTittle(DeliveryAddressResolveBean item, int dataPosition) {
        ReWriteTitleDialog dialog = new ReWriteTitleDialog(mContext, item.getParentAdress());
        dialog.setOnResultListener(new ReWriteTitleDialog.OnResultListener() {
            @Override
            public void onConfirm(String content) {
                modifyAlias(item, dataPosition, content);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Sends the station id and the new alias. Only on success does it write the alias into the
     * bean's address, redraw that header and refresh the pinned copy; on failure the title stays
     * unchanged.
     */
    private void modifyAlias(DeliveryAddressResolveBean item, int dataPosition, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getStationId());
        params.put("stationNameAlias", content);
        Call call = ApiFactory.getApiService(HomeApi.class).modifyAlias(ReqBodyWrapper.getReqBody(params));
        // The callback gets a loading dialog on mContext, shown while the request runs.
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(Object result) {
                MyToastUtils.showInfoToast("自定义命名成功");
                item.setParentAdress(content);
                notifyHeaderChanged(dataPosition);
                stickyHeaderLayout.updateStickyView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns off child-check notifications.
     */
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    /**
     * Replaces any earlier listener; null turns off header-check notifications.
     */
    public void setOnParentCheckedListener(OnParentCheckedListener listener) {
        this.mOnParentCheckListener = listener;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // The child is looked up from the shared list by position on every bind, so it always
        // reflects the current flags.
        Delivery item = mGroups.get(groupPosition).getDeliveries().get(childPosition);
        List<Delivery.ServiceTagVoListBean> orderTagVoList = item.getOrderTagVoList();
        AutoFlowLayout autoFlowLayout = holder.get(R.id.customtag);

        List<Delivery.ServiceTagVoListBean> customerTagVoList = item.getCustomerTagVoList();
        // The tag row shows order tags followed by customer tags, and appears only if at least one
        // of the two lists is non-empty.
        if ((customerTagVoList != null && customerTagVoList.size() > 0) ||
                (orderTagVoList != null && orderTagVoList.size() > 0)) {
            List<Delivery.ServiceTagVoListBean> tags = new ArrayList<>();
            if (orderTagVoList != null) {
                tags.addAll(orderTagVoList);
            }
            if (customerTagVoList != null) {
                tags.addAll(customerTagVoList);
            }
            holder.setVisible(R.id.customtag, true);
            // With status "790", the waybill number is passed as the tag row title and the
            // separate waybill text is hidden; otherwise the title is empty.
            autoFlowLayout.setTags(tags, 5, 2, TextUtils.equals("790", status)
                    ? item.getWaybillNo() : "", !TextUtils.equals("790", status));
            if (TextUtils.equals("790", status)) holder.setVisible(R.id.tvWaybillNo, false);
        } else {
            // With no tags, status "790" shows the waybill in its own text view instead. Both
            // branches then hide the tag row.
            if (TextUtils.equals("790", status)) {
                holder.setVisible(R.id.tvWaybillNo, true);
                holder.setText(R.id.tvWaybillNo, item.getWaybillNo());
                holder.setVisible(R.id.customtag, false);
            }
            holder.setVisible(R.id.customtag, false);
        }

        // Sets the base icon from the delivery's own flag; rows with sub-records override it just
        // below.
        if (item.isChecked()) {
            holder.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
        } else {
            holder.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
        }

        // For a row with sub-records, the icon is pressed only when every sub-record is checked,
        // whatever the row's own flag says.
        if (ListUtils.isNotEmpty(item.getSubRecords())) {
            boolean isAll = true;
            for (Delivery delivery : item.getSubRecords()) {
                if (!delivery.isChecked()) {
                    isAll = false;
                    break;
                }
            }
            holder.setBackgroundRes(R.id.checkbox, isAll ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
        }

        holder.get(R.id.fl_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the state before the tap; the new state is its inverse.
                boolean isChecked = item.isChecked();

                // Gathers the top-level deliveries of every group, without their sub-records, to
                // test the selection limit across the whole list.
                List<Delivery> mAllDelivery = new ArrayList<>();
                for (DeliveryAddressResolveBean groupList : mGroups) {
                    mAllDelivery.addAll(groupList.getDeliveries());
                }

                // Blocks the tap only when it would check an unchecked row while DeliveryHelper
                // reports the limit reached; unchecking is always allowed. The toast names
                // Max_Check_Count.
                if (DeliveryHelper.isAllChecked(mAllDelivery) && !isChecked) {
                    MyToastUtils.showWarnToast("最多选择" + DeliveryHelper.Max_Check_Count + "条");
                } else {
                    // Sets the row and all of its sub-records to the same new value.
                    mGroups.get(groupPosition).getDeliveries().get(childPosition).setChecked(!isChecked);
                    if (ListUtils.isNotEmpty(item.getSubRecords())) {
                        for (Delivery subDelivery : item.getSubRecords()) {
                            subDelivery.setChecked(!isChecked);
                        }
                    }
                    // Assumes the group is fully checked, then clears that on the first unchecked
                    // leaf. Leaves are the sub-records of multi rows and the plain deliveries
                    // otherwise. Example: A (no subs, checked) and B (b1 checked, b2 unchecked)
                    // give count 2 and group unchecked.
                    mGroups.get(groupPosition).setCheck(true);
                    int count = 0;
                    for (Delivery delivery : mGroups.get(groupPosition).getDeliveries()) {
                        if (ListUtils.isNotEmpty(delivery.getSubRecords())) {
                            for (Delivery subDelivery : delivery.getSubRecords()) {
                                if (subDelivery.isChecked()) {
                                    count++;
                                } else {
                                    mGroups.get(groupPosition).setCheck(false);
                                }
                            }
                        } else {
                            if (delivery.isChecked()) {
                                count++;
                            } else {
                                mGroups.get(groupPosition).setCheck(false);
                            }
                        }
                    }
                    // The partial state holds only for a count strictly between 0 and
                    // getTotalCount(). With a total of 3, a count of 2 is partial, while 0 or 3
                    // clears it.
                    if (count > 0 && count < mGroups.get(groupPosition).getTotalCount()) {
                        mGroups.get(groupPosition).setNotAllCheck(true);
                    } else {
                        mGroups.get(groupPosition).setNotAllCheck(false);
                    }
                    // Redraws the group, refreshes the pinned header and then notifies the
                    // listener, in that order, so the listener sees settled flags.
                    changeGroup(groupPosition);
                    stickyHeaderLayout.updateStickyView();
                    if (onCheckedListener != null) {
                        onCheckedListener.onChecked(groupPosition);
                    }
                }
            }
        });

        // Tapping the row opens the detail screen; types 2 and 3 set this listener again further
        // down.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDetailClick(item);
            }
        });
        // Types 2 and 3 share the address-row binding; type 2 adds the count and the nested list
        // at the end.
        if (getChildViewType(groupPosition, childPosition) == 3 ||
                getChildViewType(groupPosition, childPosition) == 2) {
            String callStatus = item.getCallStatus();
            String smsStatus = item.getSmsStatus();
            // Message status "0", "1" and "2" select the fail, in-progress and success icons; any
            // other value, including null, shows the initial icon.
            if (TextUtils.equals("0", smsStatus)) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_fail);
            } else if (TextUtils.equals("1", smsStatus)) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_ing);
            } else if (TextUtils.equals("2", smsStatus)) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_success);
            } else {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_init);
            }

            // Call status "0" selects the fail icon and "1" the success icon; anything else shows
            // the initial icon.
            if (TextUtils.equals("0", callStatus)) {
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_fail);
            } else if (TextUtils.equals("1", callStatus)) {
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_success);
            } else {
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_init);
            }

            DeliveryHelper.setCustomTag(holder.get(R.id.tv_tip), item);
            DeliveryLabelView labelView = holder.get(R.id.label);
            // Visibility is forced on every bind because the holder may come from a recycled row.
            holder.get(R.id.imageMessage).setVisibility(View.VISIBLE);
            holder.get(R.id.imageCall).setVisibility(View.VISIBLE);
            holder.get(R.id.sto_scan_ll_sign).setVisibility(View.VISIBLE);
            // Hidden type "2" greys out the message, sign and call icons, and their click handlers
            // return early on the same test. Otherwise the sign icon is reset, since a recycled
            // holder may still show the greyed one.
            if (DeliveryHelper.isHiddenType(item, "2")) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_unclick);
                holder.setBackgroundRes(R.id.sto_scan_ll_sign, R.mipmap.delivery_sign_unclick);
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_unclick);
            } else {
                holder.setBackgroundRes(R.id.sto_scan_ll_sign, R.mipmap.delivery_sign_init);
            }

            holder.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getReceiverName()));
            // The tv_phone view receives the waybill number.
            holder.setText(R.id.tv_phone, item.getWaybillNo());

            // A call goes through startSafeCall and is skipped for hidden type "2".
            holder.get(R.id.imageCall).setOnClickListener(v -> {
                if (DeliveryHelper.isHiddenType(item, "2")) {
                    return;
                }
                startSafeCall(item);
            });

            // Builds a one-entry ScanDataTemp list from the row's mobile number and waybill, and
            // hands it to QueryPhoneByWayBillUtils.
            holder.get(R.id.imageMessage).setOnClickListener(v -> {
                if (DeliveryHelper.isHiddenType(item, "2")) {
                    return;
                }
                StatisticUtils.clickStatistic("btn_x_send_sms");
                List<ScanDataTemp> scanDataTemps = new ArrayList<>();
                ScanDataTemp tempData = new ScanDataTemp();
                tempData.setReceiverMobile(item.getReceiverMobile());
                tempData.setWaybillNo(item.getWaybillNo());
                scanDataTemps.add(tempData);
                QueryPhoneByWayBillUtils.getPhoneByMailNos(mContext, scanDataTemps);
            });

            // The address is the town followed by the street, and falls back to an empty text. It
            // is hidden when the delivery is put at a station, where stationAddress is shown
            // instead.
            if (!TextUtils.isEmpty(getReceiverAddress(item))) {
                holder.setText(R.id.tv_address, getReceiverAddress(item));
            } else {
                holder.setText(R.id.tv_address, "");
            }
            holder.setVisible(R.id.tv_address, !item.getPutStation());
            if (deliveryType != null) {
                // Runs after the shared fields are set, so the status-specific type can override
                // them.
                deliveryType.process(holder, item);
            }

            // Long-pressing the waybill, name or address text copies it.
            longClickCopy(holder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailClick(item);
                }
            });
            // A warned row gets a 2-wide orange border; width 0 clears any border left from a
            // recycled row.
            DeliveryHelper.setBorder(holder.get(R.id.llItemView), item.isWarnBorder() ? 2 : 0, "#FF5E00");
            // The waybill, name and address texts each open the detail screen on a tap, the same
            // as the row itself.
            holder.get(R.id.tv_waybillNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailClick(item);
                }
            });

            holder.get(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailClick(item);
                }
            });

            holder.get(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailClick(item);
                }
            });

            // Logs the tap, then opens the three-item popup anchored on the tapped view.
            holder.get(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticUtils.clickStatistic("btn_x_more");
                    showMorePopupWindow(view, item);
                }
            });
            holder.get(R.id.sto_scan_ll_sign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is logged before the hidden-type test, so blocked taps are counted
                    // too.
                    StatisticUtils.clickStatistic("btn_x_sign");
                    if(DeliveryHelper.isHiddenType(item, "2")){
                        return;
                    }
                    CNStatistic.signStatisticHelper.addNode("delivery_list_item_action", true);
                    // A row with sub-records opens a picker titled for signing (type 3). A single
                    // row goes straight to checkDuplicate with blank and zero extra arguments.
                    if (ListUtils.isNotEmpty(item.getSubRecords())) {
                        showMoreChoose(item, 3);
                    } else {
                        // oneList is a shared field reused as a one-element list; clearing it
                        // first drops the item from the previous action.
                        oneList.clear();
                        oneList.add(item);
                        ToPayAndCollectUtils.newInstance(mContext).checkDuplicate(oneList, status, "", 0L, "");
                    }
                }
            });
            // The check box itself is disabled, so only the surrounding fl_check frame handles
            // taps.
            holder.get(R.id.checkbox).setEnabled(false);

            // The reassign button appears only when DeliveryHelper allows it. The station line
            // shows "name(address)", with each part blank when missing.
            holder.setVisible(R.id.changeDelivery, DeliveryHelper.tBDeliveryBtVisiable(item));
            holder.setVisible(R.id.stationAddress, item.getPutStation());
            holder.setText(R.id.stationAddress, CommonUtils.checkIsEmpty(item.getStationName()) + "(" + CommonUtils.checkIsEmpty(item.getStationAddress()) + ")");
            holder.get(R.id.changeDelivery).setOnClickListener(v -> {
                // Asks for confirmation before tbDeliveryChange runs; the cancel button has no
                // handler.
                CommonDialog.show(mContext, "确认提交", "请确认客户同意本次操作选择，若产生客户投诉，将产生罚款！", "确认提交", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tbDeliveryChange(item);
                    }
                }, null, true);
            });
            if (getChildViewType(groupPosition, childPosition) == 2) {
                // Builds HTML for the sub-record count with the number in bold orange, so 3
                // sub-records render a bold orange 3 inside the label.
                String count = "共 <b><font color='#FF5D00'>" + item.getSubRecords().size() + "</font></b> 件";
                ((TextView) holder.get(R.id.tv_count)).setText(Html.fromHtml(count));
                initMultiWaybill(holder, groupPosition, childPosition, item);
            }
        } else if (getChildViewType(groupPosition, childPosition) == 1) {
            QMUIRoundLinearLayout llLayout = holder.get(R.id.llTop);
            List<Delivery> deliveries = mGroups.get(groupPosition).getDeliveries();
            if (deliveries != null && deliveries.size() > 0) {
                if (deliveries.size() == 1) {
                    DeliveryHelper.setRadiu(llLayout, 8, 8, 8, 8);
                    holder.setVisible(R.id.viewLine, true);
                    holder.setVisible(R.id.line, false);
                } else {
                    if (childPosition == 0) {
                        DeliveryHelper.setRadiu(llLayout, 8, 8, 0, 0);
                        holder.setVisible(R.id.viewLine, false);
                        holder.setVisible(R.id.line, true);
                    } else if (childPosition == deliveries.size() - 1) {
                        holder.setVisible(R.id.viewLine, true);
                        holder.setVisible(R.id.line, false);
                        DeliveryHelper.setRadiu(llLayout, 0, 0, 8, 8);
                    } else {
                        holder.setVisible(R.id.viewLine, false);
                        holder.setVisible(R.id.line, true);
                    }
                }
            }
            // The scan time is formatted by DateUtils.fromToday with the given pattern, with a
            // missing time passed through checkIsEmpty.
            holder.setText(R.id.tvTime, DateUtils.fromToday(CommonUtils.checkIsEmpty(item.getScanTime()), "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Shows a bottom sheet listing the row's sub-records. The picked position selects the
     * sub-record that moreChooseAction then acts on with the same type code. The title is set
     * after show().
     */
    private void showMoreChoose(Delivery item, int type) {
        BottomListSheetDialog listSheetDialog = new BottomListSheetDialog(mContext, item.getSubRecords(), new BottomListSheetDialog.OnClickFinishListener() {
            @Override
            public void onResult(int position) {
                Delivery delivery = item.getSubRecords().get(position);
                moreChooseAction(delivery, type);
            }

            @Override
            public void onDismiss() {

            }
        });
        listSheetDialog.show();
        listSheetDialog.setTittle(getTittle(type));
    }


    //多运单控制子运单展示
    private void initMultiWaybill(BaseViewHolder holder, int groupPosition, int childPosition, Delivery delivery) {
        // A new layout manager and adapter are created on every bind, so the nested list always
        // shows the current sub-records.
        RecyclerView rvWayBill = holder.get(R.id.rvWaybill);
        rvWayBill.setLayoutManager(new LinearLayoutManager(mContext));
        // Row heights in dp: 60 for a sub-record that carries service tags and 36 for one without.
        int innerItemHeight = 60;
        int itemHeight = 36; // 默认的item高度
        rvWayBill.setAdapter(new BaseQuickAdapter<Delivery,
                com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_delivery_multi_list, delivery.getSubRecords()) {
            @Override
            protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Delivery child) {
                helper.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(child.getWaybillNo()));
                //多运单列表点击子运单直接进入每个运单的详情
                helper.getView(R.id.llTarget).setOnClickListener(v -> {
                    goDetailClick(child);
                });
                DeliveryHelper.setCustomTag(helper.getView(R.id.tv_tip), child);
                List<Delivery.ServiceTagVoListBean> orderTagVoList = child.getOrderTagVoList();
                AutoFlowLayout autoFlowLayout = helper.getView(R.id.customtag);

                List<Delivery.ServiceTagVoListBean> customerTagVoList = child.getCustomerTagVoList();
                // Merges the tags in the same way as the parent row: order tags first, then
                // customer tags.
                if ((customerTagVoList != null && customerTagVoList.size() > 0) ||
                        (orderTagVoList != null && orderTagVoList.size() > 0)) {
                    List<Delivery.ServiceTagVoListBean> tags = new ArrayList<>();
                    if (orderTagVoList != null) {
                        tags.addAll(orderTagVoList);
                    }
                    if (customerTagVoList != null) {
                        tags.addAll(customerTagVoList);
                    }
                    helper.setGone(R.id.customtag, true);
                    autoFlowLayout.setTags(tags, 5, 2, TextUtils.equals("790", status)
                            ? child.getWaybillNo() : "", !TextUtils.equals("790", status));
                } else {
                    helper.setGone(R.id.customtag, false);
                }
                if (child.isChecked()) {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
                } else {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
                }
                // Flips one sub-record and repaints its icon in place. Then the parent is checked
                // only if every sub-record is checked, and its icon in the outer holder is
                // updated. No maximum-selection test applies here.
                helper.getView(R.id.fl_check).setOnClickListener(v -> {
                    child.setChecked(!child.isChecked());
                    helper.setBackgroundRes(R.id.checkbox, child.isChecked() ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
                    boolean isAll = true;
                    for (Delivery subChild : delivery.getSubRecords()) {
                        if (!subChild.isChecked()) {
                            isAll = false;
                            break;
                        }
                    }
                    holder.setBackgroundRes(R.id.checkbox, isAll ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
                    delivery.setChecked(isAll);
                    // Recounts the checked leaves in the whole group, as the parent row tap does.
                    int count = 0;
                    for (Delivery deliverys : mGroups.get(groupPosition).getDeliveries()) {
                        if (ListUtils.isNotEmpty(deliverys.getSubRecords())) {
                            for (Delivery subDelivery : deliverys.getSubRecords()) {
                                if (subDelivery.isChecked()) {
                                    count++;
                                }
                            }
                        } else {
                            if (deliverys.isChecked()) {
                                count++;
                            }
                        }
                    }
                    // There are three outcomes: partial sets the partial flag and clears check, a
                    // full count sets check and leaves the partial flag as it was, and anything
                    // else clears both. Example with a total of 4: a count of 2 is partial, 4 is
                    // checked and 0 clears both.
                    if (count > 0 && count < mGroups.get(groupPosition).getTotalCount()) {
                        mGroups.get(groupPosition).setNotAllCheck(true);
                        mGroups.get(groupPosition).setCheck(false);
                    } else if (count == mGroups.get(groupPosition).getTotalCount()) {
                        mGroups.get(groupPosition).setCheck(true);
                    } else {
                        mGroups.get(groupPosition).setNotAllCheck(false);
                        mGroups.get(groupPosition).setCheck(false);
                    }
                    // Redraws the group, which rebinds this parent row and builds its nested
                    // adapter again from the updated flags.
                    changeGroup(groupPosition);
                    if (onCheckedListener != null) {
                        onCheckedListener.onChecked(groupPosition);
                    }
                });

            }
        });
        // With more than five sub-records, the list is clipped to the height of its first five
        // rows and an expand toggle is shown.
        if (delivery.getSubRecords().size() > 5) {
            holder.setVisible(R.id.llExpand, View.VISIBLE);
            TextView tvExpand = holder.get(R.id.tvExpand);
            tvExpand.setText("展开");
            ImageView ivState = holder.get(R.id.ivState);
            ivState.setRotation(180);
            // Counts the tagged sub-records overall and among the first five, because tagged rows
            // are taller.
            int innerItemCount = 0;
            int topItemCount = 0; //默认前面5个item的 innerview各有多少个
            int currentCount = 0;
            for (Delivery delivery1 : delivery.getSubRecords()) {
                currentCount++;
                if (ListUtils.isNotEmpty(delivery1.getServiceTagVoList())) {
                    if (currentCount <= 5) {
                        topItemCount++;
                    }
                    innerItemCount++;
                }
            }
            ViewGroup.LayoutParams params = rvWayBill.getLayoutParams();

            // Example: 7 sub-records, 2 tagged and both among the first five, give a full height
            // of 2*60+5*36=300 dp and a clipped height of 2*60+3*36=228 dp.
            int currentHeight = innerItemCount * innerItemHeight + (delivery.getSubRecords().size() - innerItemCount) * itemHeight;
            int topHeight = topItemCount * innerItemHeight + (5 - topItemCount) * itemHeight;
            params.height = QMUIDisplayHelper.dpToPx(topHeight);
            // The height follows the delivery's own expand flag, so a rebind keeps whatever the
            // user last chose.
            params.height = QMUIDisplayHelper.dpToPx(delivery.isExpand() ? currentHeight : topHeight);
            rvWayBill.setLayoutParams(params);

            // The label shows the collapse text while expanded and the expand text otherwise.
            tvExpand.setText(delivery.isExpand() ? "收起" : "展开");
            // Flips the flag on the delivery and updates the label, the arrow (180 collapsed, 0
            // expanded) and the list height. Only this row's layout params change; the adapter is
            // not notified.
            holder.get(R.id.llExpand).setOnClickListener(v -> {
                delivery.setExpand(!delivery.isExpand());
                tvExpand.setText(delivery.isExpand() ? "收起" : "展开");
                if (!delivery.isExpand()) {
                    ivState.setRotation(180);
                } else {
                    ivState.setRotation(0);
                }
                params.height = QMUIDisplayHelper.dpToPx(!delivery.isExpand() ? topHeight : currentHeight);
                rvWayBill.setLayoutParams(params);
            });
        } else {
            // Five or fewer sub-records show no toggle.
            holder.setVisible(R.id.llExpand, View.GONE);
        }
    }

    /**
     * Returns a prefix plus the last six characters, so "123456789" gives the prefix plus
     * "456789". A null or empty number, or one shorter than six characters, gives "".
     */
    private String getWaybillNo(Delivery delivery) {
        if (delivery == null || TextUtils.isEmpty(delivery.getWaybillNo()) || delivery.getWaybillNo().length() < 6) {
            return "";
        }
        String waybillNo = delivery.getWaybillNo();
        return "尾号:" + waybillNo.substring(waybillNo.length() - 6, waybillNo.length());
    }

    /**
     * Logs two statistics, then routes to the detail screen with the delivery as a parcelable, the
     * hidden type "1" flag and the adapter's status.
     */
    private void goDetailClick(Delivery delivery) {
        StatisticUtils.clickStatistic("item_x_waybill");
        CNStatistic.signStatisticHelper.addNode("delivery_list_item_detail", true);
        Router.getInstance().build("/sto/waybill/detail")
                .paramParcelable("data", delivery)
                .paramBoolean("isOnlySafecall", DeliveryHelper.isHiddenType(delivery, "1"))
                .paramString("status", status)
                .route();
    }

    /**
     * Loads the call records for one waybill behind a loading dialog; a null result shows nothing.
     */
    private void recordQuery(final String mailNo) {
        Call call = ApiFactory.getApiService(HomeApi.class).recordQuery(mailNo);
        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<QueryRecordRes>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(QueryRecordRes result) {
                if (result == null) {
                    return;
                }
                showCallRecordsDialog(result, mailNo);
            }
        });
    }

    /**
     * Posts the waybill number to saveReassign. The loading dialog is skipped when the context is
     * finishing, and success shows a toast only when the result is a String.
     */
    final void tbDeliveryChange(Delivery delivery) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("waybillNo", delivery.getWaybillNo());
        Call call = ApiFactory.getApiService(HomeApi.class).saveReassign(ReqBodyWrapper.getReqBody(params));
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
     * The dialog is shown before it is filled. When an audio URL exists, playback starts and the
     * action type "4" is reported for this waybill.
     */
    private void showCallRecordsDialog(QueryRecordRes result, String mailNo) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View dialogView = View.inflate(mContext, R.layout.dialog_call_records, null);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        RecyclerView rvRecord = dialogView.findViewById(R.id.recyclerView);
        MediaPlayerWithSeekBar mediaPlayer = dialogView.findViewById(R.id.media_player);
        dialog.setView(dialogView);
        dialog.show();
        if (result != null) {
            String audioUrl = result.getAudioUrl();
            if (!TextUtils.isEmpty(audioUrl)) {
                mediaPlayer.play(audioUrl);
                type = "4";
                List<String> mailNoList = new ArrayList<>();
                mailNoList.add(mailNo);
                sendAction(mailNoList);
            }
            // Entries with an empty body are removed before listing. The content list is iterated
            // without a null check.
            List<QueryRecordRes.Content> content = result.getContent();
            for (QueryRecordRes.Content content1 : content) {
                if (TextUtils.isEmpty(content1.getBody())) {
                    tempRecoderList.add(content1);
                }
            }
            content.removeAll(tempRecoderList);
            initRecodes(rvRecord, content);
        }
        // Close stops playback before dismissing; cancel by back or outside touch also stops it.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.stopMusic();
                dialog.dismiss();

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mediaPlayer.stopMusic();
            }
        });
    }

    /**
     * Makes the three main text views copy their text on a long press.
     */
    private void longClickCopy(BaseViewHolder holder) {
        CommonUtils.longClickCopy(holder.get(R.id.tv_waybillNo));
        CommonUtils.longClickCopy(holder.get(R.id.tv_name));
        CommonUtils.longClickCopy(holder.get(R.id.tv_address));
    }

    /**
     * Reads the expand flag from the group bean; getChildrenCount depends on it.
     */
    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * Expands without animation, which triggers a full refresh.
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag is set before notifying, so the child count that the adapter queries already
     * reflects the change. With animation only the group's children are inserted; otherwise the
     * whole list refreshes.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Collapses without animation, which triggers a full refresh.
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * Mirrors expandGroup: it clears the flag first, then either removes the group's children or
     * refreshes everything.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }


    /**
     * Joins province, city, area, town and street in that order, with each missing part passed
     * through checkIsEmpty.
     */
    private String getDetailReceiverAddress(Delivery childItem) {
        return CommonUtils.checkIsEmpty(childItem.getReceiverProv())
                + CommonUtils.checkIsEmpty(childItem.getReceiverCity())
                + CommonUtils.checkIsEmpty(childItem.getReceiverArea())
                + CommonUtils.checkIsEmpty(childItem.getReceiverTown())
                + CommonUtils.checkIsEmpty(childItem.getReceiverAddress());
    }


    /**
     * The short form of the address, town then street, which is the one shown on the row.
     */
    private String getReceiverAddress(Delivery childItem) {

        return CommonUtils.checkIsEmpty(childItem.getReceiverTown())
                + CommonUtils.checkIsEmpty(childItem.getReceiverAddress());
    }

    /**
     * Sends the current type field with the waybill list. Both callbacks are empty, so the result
     * and any failure are ignored.
     */
    private void sendAction(List<String> mailNoList) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("type", type);
        params.put("mailNoList", mailNoList);
        Call call = ApiFactory.getApiService(HomeApi.class).sendAction(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {

            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    /**
     * Binds the call transcript: "robot" lines get the white bubble with dark text and "person"
     * lines the orange bubble with white text. Other senders keep the layout defaults, and an
     * empty list shows the empty view.
     */
    private void initRecodes(RecyclerView recyclerView, List<QueryRecordRes.Content> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        BaseQuickAdapter<QueryRecordRes.Content, com.chad.library.adapter.base.BaseViewHolder> adapter = new BaseQuickAdapter<QueryRecordRes.Content, com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_callrecords, list) {
            @Override
            protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, QueryRecordRes.Content item) {
                if (!TextUtils.isEmpty(item.getBody())) {
                    holder.setText(R.id.tv_content, item.getBody());
                    if (TextUtils.equals("robot", item.getFromName())) {
                        holder.setBackgroundRes(R.id.ll_root, R.drawable.white_dialog_box);
                        holder.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_333333));
                    } else if (TextUtils.equals("person", item.getFromName())) {
                        holder.setBackgroundRes(R.id.ll_root, R.drawable.orange_dialog_box);
                        holder.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_ffffff));
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(mContext, R.layout.no_view_data_layout, null));
    }


    /**
     * The item indexes 0 to 2 match the codes in moreChooseAction. For rows with sub-records every
     * item except 0 opens the picker first, while index 0 always acts on the parent row. The popup
     * is dismissed after any choice.
     */
    private void showMorePopupWindow(View view, Delivery item) {
        String[] listItems = new String[]{"运单分组纠错", "问题件登记", "发起留言"};
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList(listItems)));
        QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 150), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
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
        mListPopup.show(view);
    }

    /**
     * Each index starts a different screen or action, and indexes outside 0 to 3 do nothing.
     */
    private void moreChooseAction(Delivery delivery, int index) {
        // Index 0 logs a custom statistic and routes to group correction with the waybill and the
        // street address.
        if (index == 0) {
            Map<String, String> moreMap = new HashMap<>();
            moreMap.put("delivery_custom_group_source", "1");
            StatisticUtils.customStatistic("delivery_custom_group_header", moreMap);
            Router.getInstance().build("/sto/group/redress")
                    .paramString("waybillNo", CommonUtils.checkIsEmpty(delivery.getWaybillNo()))
                    .paramString("address", CommonUtils.checkIsEmpty(delivery.getReceiverAddress()))
                    .route();
        } else if (index == 1) { //问题件
            // Index 1 routes for a result with REFRESH as the request code, and needs mContext to
            // be a DeliveryActivity.
            StatisticUtils.clickStatistic("btn_x_issue_register");
            oneList.clear();
            oneList.add(delivery);
            Router.getInstance().build("/sto/issue/choose")
                    .paramParcelableArrayList("problemPartList", (ArrayList) oneList)
                    .route((DeliveryActivity) mContext, REFRESH, null);
        } else if (index == 2) { //留言
            // Index 2 opens a web page built from the logged-in user's token and the waybill
            // number. It returns early when there is no delivery or no user.
            if (delivery == null) return;
            if (LoginUserManager.getInstance().getUser() == null) return;
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl", String.format("https://page.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/addMessage", LoginUserManager.getInstance().getUser().getToken(), delivery.getWaybillNo()))
                    .paramBoolean("needFullUrl", false)
                    .paramString("title", "客服任务")
                    .route();
        } else if (index == 3) {
            // 收件确认
            oneList.clear();
            // Index 3 reuses the sign flow with the one-element list, the same as the sign icon on
            // a single row.
            oneList.add(delivery);
            ToPayAndCollectUtils.newInstance(mContext).checkDuplicate(oneList, status, "", 0L, "");
        }

    }

    /**
     * The menu content depends on PdaUtils.isBitTrue(25) and on hidden type "1". Index 0 always
     * sends a message and index 1 always starts a safe call, while index 2, a direct call, exists
     * only in the three-item list. The mContext parameter hides the field of the same name.
     */
    private void showNoticePopupWindow(View view, Delivery item, Context mContext) {
        if (item == null) {
            return;
        }
        SpannableString hiddenRealNumTxt = DeliveryHelper.getSafeCallStyle(mContext, item);
        SpannableString[] listItems = PdaUtils.isBitTrue(25) ? new SpannableString[]{new SpannableString("发送短信"), new SpannableString("联系客户")} : DeliveryHelper.isHiddenType(item, "1") ? new SpannableString[]{new SpannableString("发送短信"), hiddenRealNumTxt} : new SpannableString[]{new SpannableString("发送短信"), hiddenRealNumTxt, new SpannableString("直接呼叫")};
        ArrayAdapter adapter = new ArrayAdapter<SpannableString>(mContext, android.R.layout.simple_list_item_1, new ArrayList<SpannableString>(Arrays.asList(listItems)));
        QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    StatisticUtils.clickStatistic("btn_x_send_sms");
                    List<ScanDataTemp> scanDataTemps = new ArrayList<>();
                    ScanDataTemp tempData = new ScanDataTemp();
                    tempData.setReceiverMobile(item.getReceiverMobile());
                    tempData.setWaybillNo(item.getWaybillNo());
                    scanDataTemps.add(tempData);
                    QueryPhoneByWayBillUtils.getPhoneByMailNos(mContext, scanDataTemps);
                } else if (i == 1) {//安全呼叫
                    startSafeCall(item);
                } else if (i == 2) { //直接呼叫
                    // Builds the call parameters from the order id, mobile and waybill, and
                    // attaches the customer tags when there are any.
                    WeakHashMap<String, String> map = new WeakHashMap<>();
                    map.put("source", "1");
                    StatisticUtils.clickStatistic("make_common_call", map);
                    OrderHelper.WrapParam wrapParam = new OrderHelper.WrapParam();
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
        mListPopup.show(view);
    }

    /**
     * PdaUtils.isNewBitTrue(58) selects which NetCallHelper entry point receives the waybill
     * number.
     */
    private void startSafeCall(Delivery item) {
        if (PdaUtils.isNewBitTrue(58)) {
            NetCallHelper.getPrePhoneInfo(item.getWaybillNo(), mContext);
        } else {
            NetCallHelper.connectCustomer(item.getWaybillNo());
        }
    }

    /**
     * A one-element list that is cleared and refilled before each single-item action; the issue
     * route casts it to ArrayList.
     */
    private List<Delivery> oneList = new ArrayList<>();

    /**
     * Type codes 0 to 3 match the action indexes in moreChooseAction; any other value gets the
     * generic title.
     */
    private String getTittle(int type) {
        switch (type) {
            case 0:
                return "选择需要分组纠错的运单";
            case 1:
                return "选择需要问题件登记的运单";
            case 2:
                return "选择需要留言的运单";
            case 3:
                return "选择需要签收的运单";
        }
        return "选择需要操作的运单";
    }

    /**
     * Never called for real rows, because hasFooter always returns false.
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }
}
