/*
 * Header row of a BaseRecyclerViewAdapterHelper expandable list. AbstractExpandableItem supplies
 * the child list and the expanded state, and MultiItemEntity lets the adapter choose a layout for
 * each item.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.sxz.core.ui.adapter.ReceiveAbnormalReasonAdapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group header of the expandable reason list; its reasons are the sub items.
 */
public class TitleItemEntity extends AbstractExpandableItem<ContentItemEntity> implements MultiItemEntity {

    private String index;
    private String title;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLevel() {
        // Level 0 marks the top of the expand hierarchy, above its child items.
        return 0;
    }

    @Override
    public int getItemType() {
        // Returns the adapter's TYPE_LEVEL_0 constant, so the adapter binds this item with its
        // header view type.
        return ReceiveAbnormalReasonAdapter.TYPE_LEVEL_0;
    }
}
