/*
 * Holds a reason row's index, title and checked state, all of them settable. It always reports
 * ReceiveAbnormalReasonAdapter.TYPE_LEVEL_1 as its item type for the multi-type list adapter.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.sxz.core.ui.adapter.ReceiveAbnormalReasonAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A reason row under a TitleItemEntity of the expandable reason list.
 */
public class ContentItemEntity implements MultiItemEntity {

    private String index;
    private String title;
    /**
     * checked starts false, and setting it on one row does not clear it on any other row.
     */
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        // The constant is read from the adapter class, so the row's type and the adapter's type
        // stay in step. Every instance returns that same value.
        return ReceiveAbnormalReasonAdapter.TYPE_LEVEL_1;
    }
}
