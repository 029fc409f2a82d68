// Stand-in for com.github.donkingliang:GroupedRecyclerViewAdapter 2.x (not served): a RecyclerView
// adapter over groups, each with an optional header, its children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These types are fixed numbers here; the library takes them from its own integer resources.
     */
    public static final int TYPE_HEADER = 0x7f0b0001;
    public static final int TYPE_FOOTER = 0x7f0b0002;
    public static final int TYPE_CHILD = 0x7f0b0003;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private int mTempPosition;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    public int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** Rows of one group: header, children, footer. */
    public int countGroupItem(int groupPosition) {
        int count = 0;
        if (groupPosition < getGroupCount()) {
            if (hasHeader(groupPosition)) {
                count++;
            }
            count += getChildrenCount(groupPosition);
            if (hasFooter(groupPosition)) {
                count++;
            }
        }
        return count;
    }

    public int countGroupItem(int start, int count) {
        int total = 0;
        for (int i = start; i < start + count && i < getGroupCount(); i++) {
            total += countGroupItem(i);
        }
        return total;
    }

    /** The group of a flat position, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** The child index of a flat position in its group, or -1 for a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            int itemCount = countGroupItem(0, groupPosition + 1);
            int childPosition = getChildrenCount(groupPosition) - (itemCount - position) + (hasFooter(groupPosition) ? 1 : 0);
            if (childPosition >= 0 && childPosition < getChildrenCount(groupPosition)) {
                return childPosition;
            }
        }
        return -1;
    }

    private int judgeType(int position) {
        int itemCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (hasHeader(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_HEADER;
                }
            }
            itemCount += getChildrenCount(i);
            if (position < itemCount) {
                return TYPE_CHILD;
            }
            if (hasFooter(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_FOOTER;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // This stub asks the subclass for group and child counts on every call, so each position
        // lookup sees the data as it is now; the library reads them from a cached structure that
        // it rebuilds only after a notify call.
        return countGroupItem(0, getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        mTempPosition = position;
        int groupPosition = getGroupPositionForPosition(position);
        int type = judgeType(position);
        if (type == TYPE_HEADER) {
            return getHeaderViewType(groupPosition);
        } else if (type == TYPE_FOOTER) {
            return getFooterViewType(groupPosition);
        } else if (type == TYPE_CHILD) {
            return getChildViewType(groupPosition, getChildPositionForPosition(groupPosition, position));
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int type = judgeType(mTempPosition);
        int layoutId;
        if (type == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (type == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (type == TYPE_HEADER) {
            if (mOnHeaderClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int gp = getGroupPositionForPosition(viewHolder.getLayoutPosition());
                        if (mOnHeaderClickListener != null && gp >= 0) {
                            mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, viewHolder, gp);
                        }
                    }
                });
            }
            onBindHeaderViewHolder(viewHolder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(viewHolder, groupPosition);
        } else if (type == TYPE_CHILD) {
            onBindChildViewHolder(viewHolder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    /** Tells the list that every row is gone; the data itself stays with the subclass. */
    public void removeAll() {
        notifyItemRangeRemoved(0, getItemCount());
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Rebinds every row (header, children, footer) of the group. */
    public void changeGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            int start = countGroupItem(0, groupPosition);
            int count = countGroupItem(groupPosition);
            if (count > 0) {
                notifyItemRangeChanged(start, count);
            }
        }
    }

    public void notifyHeaderChanged(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount() && hasHeader(groupPosition)) {
            notifyItemChanged(countGroupItem(0, groupPosition));
        }
    }

    public void notifyChildrenInserted(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            int index = countGroupItem(0, groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
            int count = getChildrenCount(groupPosition);
            if (count > 0) {
                notifyItemRangeInserted(index, count);
                notifyItemRangeChanged(index + count, getItemCount() - index - count);
            }
        }
    }

    /** Call after the children were taken out of the data, with their number. */
    public void notifyChildrenRemoved(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            // This stub reports a whole data-set change; the library reports the group's former
            // child rows as a ranged removal, using the counts it cached before the data changed.
            notifyDataSetChanged();
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }
}
