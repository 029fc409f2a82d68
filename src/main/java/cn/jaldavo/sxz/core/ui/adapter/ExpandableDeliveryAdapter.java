/*
 * Feeds an ExpandableListView with two levels: each DeliveryAddressResolveBean in mData is a group
 * row showing its parent address and how many deliveries it holds, and each Delivery in that
 * bean's list is a child row with waybill number, receiver name, scan time, phone and full
 * address. Both row kinds reuse recycled views through a holder kept in the view tag, so id
 * lookups run once per inflated row and every bind rewrites the shown fields. Group and child ids
 * are plain positions, and hasStableIds reports false, so ids do not follow items when the list
 * changes.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAddressResolveBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import java.util.List;

public class ExpandableDeliveryAdapter implements ExpandableListAdapter {

    private Context context;
    /**
     * Backing list is held as passed in; when it is null, getGroupCount reports zero groups.
     */
    private List<DeliveryAddressResolveBean> mData = null;
    private LayoutInflater mInflater = null;
    private boolean isOpen = false;

    public ExpandableDeliveryAdapter(Context context, List<DeliveryAddressResolveBean> data) {
        this.context = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public int getGroupCount() {
        int count = 0;
        if (mData != null) {
            count += mData.size();
        }
        return count;
    }

    /**
     * A bean whose deliveries list is null counts as having no children: a null list gives 0 and a
     * list of 3 gives 3.
     */
    public int getChildrenCount(int groupPosition) {
        List<Delivery> list = mData.get(groupPosition).getDeliveries();
        return list == null ? 0 : list.size();
    }

    public DeliveryAddressResolveBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    /**
     * Expects childPosition below getChildrenCount for the group, because the deliveries list is
     * read here without a null check.
     */
    public Delivery getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getDeliveries().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only the index within the group, so children at the same index in different groups share an
     * id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate the header layout and cache its views in a
        // ViewHolder tag; otherwise reuse the holder from the recycled row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.delivery_list_adress_header, parent, false);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.adress_name = (TextView) convertView.findViewById(R.id.adress_name);
            holder.adress_count = (TextView) convertView.findViewById(R.id.adress_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeliveryAddressResolveBean item = this.getGroup(groupPosition);
        holder.adress_name.setText(item.getParentAdress());

        List<Delivery> deliveries = item.getDeliveries();
        // Concatenating with an empty string turns the count into text, so 3 deliveries show 3 and
        // a null list shows 0.
        holder.adress_count.setText("" + (deliveries != null ? deliveries.size() : 0));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderSub holder;
        if (convertView == null) {
            holder = new ViewHolderSub();
            convertView = mInflater.inflate(R.layout.item_delivery, parent, false);
            holder.checkbox = convertView.findViewById(R.id.checkbox);
            holder.tv_waybillNo = (TextView) convertView.findViewById(R.id.tv_waybillNo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderSub) convertView.getTag();
        }

        Delivery item = this.getChild(groupPosition, childPosition);
        // The checked state comes from the Delivery itself, so on each bind the box follows the
        // model and not the recycled view.
        holder.checkbox.setChecked(item.isChecked());
        holder.tv_waybillNo.setText(CommonUtils.checkIsEmpty(item.getWaybillNo()));
        // An empty or null scan time clears the field so a reused row does not keep the previous
        // delivery's time; otherwise the time is formatted with the pattern MM-dd HH:mm.
        if (!TextUtils.isEmpty(item.getScanTime())) {
            holder.tv_time.setText(TimeUtil.getStringByFormat(item.getScanTime(),
                    "MM-dd HH:mm"));
        } else {
            holder.tv_time.setText("");
        }
        holder.tv_name.setText(CommonUtils.checkIsEmpty(item.getReceiverName()));
        holder.tv_phone.setText(CommonUtils.checkIsEmpty(item.getReceiverMobile()));
        // The address is the joined region fields from getDetailReceiverAddress, passed through
        // checkIsEmpty once more.
        holder.tv_address.setText(CommonUtils.checkIsEmpty(getDetailReceiverAddress(item)));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    private static final class ViewHolder {
        ImageView checkBox;
        ImageView iv_state;//展开、收起箭头状态
        TextView adress_name;
        TextView adress_count;
    }

    /***
     * 子布局 ViewHolder
     */
    private static final class ViewHolderSub {
        SmoothCheckBox checkbox;
        TextView tv_waybillNo;
        TextView tv_name;
        TextView tv_time;
        TextView tv_phone;
        TextView tv_address;
    }

    /**
     * Concatenates province, city, area, town and street address in that order with no separator,
     * each part first passed through CommonUtils.checkIsEmpty.
     */
    private String getDetailReceiverAddress(Delivery delivery) {
        return CommonUtils.checkIsEmpty(delivery.getReceiverProv()) +
                CommonUtils.checkIsEmpty(delivery.getReceiverCity()) +
                CommonUtils.checkIsEmpty(delivery.getReceiverArea()) +
                CommonUtils.checkIsEmpty(delivery.getReceiverTown()) +
                CommonUtils.checkIsEmpty(delivery.getReceiverAddress());
    }

}
