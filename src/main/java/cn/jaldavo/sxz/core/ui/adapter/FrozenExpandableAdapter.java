/*
 * Feeds an ExpandableListView with deduction records: each WithHoldDeductBean is a group row
 * showing its date and two amounts, and each entry of its adjustInfoList is a child row with a
 * provider id, creation time and signed amount. Views are recycled through holders stored in the
 * row tag, so id lookups run once per inflated row. Ids are positions, and stable ids are not
 * reported.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.WithHoldDeductBean;
import cn.jaldavo.sxz.core.utils.DateUtils;

import java.util.List;

public class FrozenExpandableAdapter implements ExpandableListAdapter {

    private Context context;
    private List<WithHoldDeductBean> mData = null;
    private LayoutInflater mInflater = null;

    public FrozenExpandableAdapter(Context context, List<WithHoldDeductBean> data) {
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
     * Every group reports as many children as its adjustInfoList holds.
     */
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getAdjustInfoList().size();
    }

    public WithHoldDeductBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    public WithHoldDeductBean.AdjustInfoListBean getChild(int groupPosition, int childPosition) {
        // Requires a non-null adjustInfoList and a childPosition below its size, as reported by
        // getChildrenCount.
        return mData.get(groupPosition).getAdjustInfoList().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Only the index within the group, so the same index in two groups yields the same id.
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and cache views only for a fresh row; a recycled row brings its holder in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_withhold_header, parent, false);
            holder.tvContent = convertView.findViewById(R.id.tvContent);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        WithHoldDeductBean item = getGroup(groupPosition);
        // The group title is groupByTime formatted by DateUtils with the pattern MM月dd日, giving
        // month and day followed by their Chinese unit characters.
        holder.tvTitle.setText(DateUtils.getStringByFormat(item.getGroupByTime(), "MM月dd日"));
        // Both amounts are appended as the bean returns them, each after a yuan sign, with three
        // spaces between the two parts.
        String content = "产生扣款 ￥" + item.getCutPaymentHappen() + "   扣款生效 ￥" + item.getCutPaymentEffect();
        holder.tvContent.setText(content);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderSub holder;
        if (convertView == null) {
            holder = new ViewHolderSub();
            convertView = mInflater.inflate(R.layout.item_with_hold_detail, parent, false);
            holder.tvAccount = convertView.findViewById(R.id.tvAccount);
            holder.tvContent = convertView.findViewById(R.id.tvContent);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderSub) convertView.getTag();
        }

        WithHoldDeductBean.AdjustInfoListBean item = this.getChild(groupPosition, childPosition);
        holder.tvTitle.setText(item.getProvideId());
        // The creation time is shown exactly as the bean holds it, with no formatting.
        holder.tvContent.setText(item.getCreateTime());
        // The sign depends only on isPositive: 0 gives a plus and any other value a minus, so
        // isPositive 0 with amount 12.5 shows +12.5 and isPositive 1 shows -12.5.
        holder.tvAccount.setText((item.getIsPositive() == 0 ? "+" : "-") + item.getAdjustAmount());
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
        TextView tvTitle;
        TextView tvContent;
    }

    /***
     * 子布局 ViewHolder
     */
    private static final class ViewHolderSub {
        TextView tvTitle;
        TextView tvContent;
        TextView tvAccount;
    }

}
