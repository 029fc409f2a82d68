/*
 * Feeds an expandable list from WithHoldDeductBean items: each bean is one group, and its
 * adjust-info list supplies that group's children. Group rows show a time label and two deduction
 * amounts. Child rows show a provider id, a creation time and a signed, colour-coded amount. Both
 * row types reuse recycled views through a holder kept in the view's tag, so a row is inflated
 * once and afterwards only rebound. Ids are plain positions, and the observer and expand/collapse
 * callbacks do nothing.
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
import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.util.List;

public class AdjustExpandableAdapter implements ExpandableListAdapter {
    private Context context;
    /**
     * The caller's list is held directly rather than copied, so later edits to it appear on the
     * next bind; a null list yields zero groups.
     */
    private List<WithHoldDeductBean> mData = null;
    private LayoutInflater mInflater = null;

    public AdjustExpandableAdapter(Context context, List<WithHoldDeductBean> data) {
        this.context = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list, or a group whose adjust list is null, counts as zero children, but
        // groupPosition must still be in range of a non-null list.
        if(mData != null && mData.get(groupPosition).getAdjustInfoList() != null){
            return mData.get(groupPosition).getAdjustInfoList().size();
        }else {
            return 0;
        }
    }

    @Override
    public WithHoldDeductBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public WithHoldDeductBean.AdjustInfoListBean getChild(int groupPosition, int childPosition) {
        // Reads the adjust list without a null check, so it relies on getChildrenCount having
        // reported a positive count for this group.
        return mData.get(groupPosition).getAdjustInfoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and shift whenever the list changes, which is why hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and has its TextViews looked up; a recycled row brings its
        // ViewHolder back through the tag.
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
        holder.tvTitle.setText(item.getGroupByTime());
        // Builds one line holding the incurred (产生扣款) and effective (扣款生效) deduction amounts, each
        // passed through Double.valueOf and CommonUtils.formatMoneyWithTwoDecemial.
        holder.tvContent.setText("产生扣款 ￥"+ CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(item.getCutPaymentHappen())) +"   扣款生效 ￥"+CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(item.getCutPaymentEffect())));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderSub holderSub = null;
        if (convertView == null) {
            holderSub = new ViewHolderSub();
            convertView = mInflater.inflate(R.layout.item_with_hold_detail, parent, false);
            holderSub.tvAccount = convertView.findViewById(R.id.tvAccount);
            holderSub.tvContent = convertView.findViewById(R.id.tvContent);
            holderSub.tvTitle = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holderSub);
        } else {
            holderSub = (ViewHolderSub) convertView.getTag();
        }

        WithHoldDeductBean.AdjustInfoListBean item = getChild(groupPosition, childPosition);
        holderSub.tvTitle.setText(item.getProvideId());
        holderSub.tvContent.setText(String.format("时间：%s", item.getCreateTime()));
        // The colour here and the sign on the next line use the same isPositive test, so they
        // always agree: 0 gives color_FF6f00 and a leading +, while any other value, such as 1,
        // gives color_333333 and a leading -.
        holderSub.tvAccount.setTextColor(item.getIsPositive() == 0?context.getResources().getColor(R.color.color_FF6f00):context.getResources().getColor(R.color.color_333333));
        holderSub.tvAccount.setText((item.getIsPositive() == 0?"+":"-")+ CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(item.getAdjustAmount())));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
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

    /**
     * Cached views for a group row, stored in the row's tag by getGroupView.
     */
    private static final class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
    }

    /**
     * Cached views for a child row, kept apart from the group holder because the two row types
     * inflate different layouts.
     */
    private static final class ViewHolderSub {
        TextView tvTitle;
        TextView tvContent;
        TextView tvAccount;
    }
}
