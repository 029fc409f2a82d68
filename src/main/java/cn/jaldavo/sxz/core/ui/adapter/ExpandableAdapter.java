/*
 * Feeds an expandable problem-cause list from ParentBean groups, each holding a list of
 * IssueExpress children. Group rows show the bean's id followed by a dot, its name, and an arrow
 * that points down when collapsed and up when expanded. Child rows are numbered group.child from
 * their positions, counting from 1. Both row types reuse views through holders kept in the view
 * tag, ids are positions, and the observer and expand/collapse callbacks are empty.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ParentBean;

import java.util.ArrayList;

public class ExpandableAdapter implements ExpandableListAdapter {
    private Context context;
    /**
     * Held directly; it and each group's child list must be non-null, because the count methods
     * read them without checks.
     */
    private ArrayList<ParentBean> mData = null;
    private LayoutInflater mInflater = null;
    private boolean isOpen = false;

    public ExpandableAdapter(Context context, ArrayList<ParentBean> data) {
        super();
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
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getList().size();
    }

    @Override
    public ParentBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public IssueExpress getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so a child id identifies a row only together with
        // its group position.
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
        // Only a fresh row is inflated and has its views looked up; a recycled row brings its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.scan_recycle_item_problem_cause_parent, parent, false);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.iv_drop = convertView.findViewById(R.id.iv_drop);
            holder.top_layout = convertView.findViewById(R.id.top_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParentBean item = getGroup(groupPosition);
        holder.tv_title.setText(item.getName());
        // The group number comes from the bean's id rather than its position, so it matches the
        // child numbering only when ids run 1, 2, 3 in list order.
        holder.tv_num.setText(item.getId() + ".");
        if (!isExpanded) {//判断是否是展开状态
            holder.iv_drop.setImageResource(R.mipmap.icon_down);//还没展开 默认向下
        } else {
            holder.iv_drop.setImageResource(R.mipmap.icon_up);//已经展开切换
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderSub holderSub = null;
        if (convertView == null) {
            holderSub = new ViewHolderSub();
            convertView = mInflater.inflate(R.layout.scan_recycle_item_problem_cause_sub, parent, false);
            holderSub.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderSub.tv_num_sub = (TextView) convertView.findViewById(R.id.tv_num_sub);
            convertView.setTag(holderSub);
        } else {
            holderSub = (ViewHolderSub) convertView.getTag();
        }
        IssueExpress item = getChild(groupPosition, childPosition);
        // Both indexes are zero-based and shifted by one, so the third child of the second group
        // shows 2.3.
        holderSub.tv_num_sub.setText((groupPosition + 1) + "." + (childPosition + 1));
        holderSub.tv_name.setText(item.getName());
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
     * Cached views for a group row, stored in the tag by getGroupView.
     */
    private static final class ViewHolder {
        TextView tv_title, tv_num;
        ImageView iv_drop;
        RelativeLayout top_layout;
    }

    /**
     * Cached views for a child row, kept apart from the group holder because child rows inflate a
     * different layout.
     */
    private static final class ViewHolderSub {
        TextView tv_name, tv_num_sub;
    }
}
