/*
 * Watches the first RecyclerView added as a child, and on every scroll while sticky runs refresh.
 * Refresh finds the group of the first visible item and, when it differs from the pinned one,
 * creates and binds a new header holder from the grouped adapter and adds its view on top.
 * mStickyGroup and mStickyHolder together cache the pinned header, so scrolling within one group
 * does no work. updateStickyView clears the cache to force a rebind. The pinned view is removed
 * when stickiness is off, when the adapter is not grouped, or when the current group has no
 * header.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Wraps a grouped list; when sticky, the header of the group at the top of the list is shown
 * pinned above it. updateStickyView redraws the pinned header after the data changed.
 */
public class StickHeaderLayout extends FrameLayout {

    /**
     * Off until setSticky(true), so no header is pinned by default.
     */
    private boolean isSticky;
    private RecyclerView mRecyclerView;
    private BaseViewHolder mStickyHolder;
    /**
     * Group whose header is currently pinned, -1 when none.
     */
    private int mStickyGroup = -1;

    public StickHeaderLayout(Context context) {
        this(context, null);
    }

    public StickHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first RecyclerView is tracked; refresh adds the header through super.addView,
        // which bypasses this override.
        if (child instanceof RecyclerView && mRecyclerView == null) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isSticky) {
                        updateStickyView();
                    }
                }
            });
        }
    }

    public void setSticky(boolean sticky) {
        isSticky = sticky;
        if (!sticky) {
            removeSticky();
        }
    }

    public void updateStickyView() {
        // Clearing the cached group makes refresh pass the same-group check and rebind the header
        // with the current data.
        mStickyGroup = -1;
        refresh();
    }

    private void refresh() {
        if (!isSticky || mRecyclerView == null || !(mRecyclerView.getAdapter() instanceof GroupedRecyclerViewAdapter)) {
            removeSticky();
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) mRecyclerView.getAdapter();
        int first = 0;
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // With any other layout manager first stays 0, so the first group's header is pinned.
            first = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // An empty list gives a negative first position, which leads to removing the pinned
        // header.
        int group = first < 0 ? -1 : adapter.getGroupPositionForPosition(first);
        if (group < 0 || !adapter.hasHeader(group)) {
            removeSticky();
            return;
        }
        if (group == mStickyGroup && mStickyHolder != null) {
            return;
        }
        // countGroupItem(0, group) counts the rows of all groups before this one, which is the
        // flat position of this group's header; e.g. groups of 3 and 4 rows put group 2's header
        // at 7.
        int headerPosition = adapter.countGroupItem(0, group);
        int viewType = adapter.getItemViewType(headerPosition);
        // The old pinned view is removed before the new one is added, so at most one header is
        // pinned.
        removeSticky();
        mStickyHolder = (BaseViewHolder) adapter.onCreateViewHolder(this, viewType);
        adapter.onBindViewHolder(mStickyHolder, headerPosition);
        mStickyGroup = group;
        // Index -1 appends the header as the last child, so it draws above the list.
        super.addView(mStickyHolder.itemView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void removeSticky() {
        if (mStickyHolder != null) {
            removeView(mStickyHolder.itemView);
            mStickyHolder = null;
        }
        // The group is reset even when no holder existed, keeping the cache consistent.
        mStickyGroup = -1;
    }
}
