/*
 * Row model for a sectioned list: one constructor makes a header row with its title, and the other
 * makes an item row wrapping a MultipleItemEntity. isCheckedAll and list are extra state that the
 * superclass cannot read, since both are private here.
 */
package cn.jaldavo.sxz.core.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class MySection extends SectionEntity<MultipleItemEntity> {
    private boolean isCheckedAll = false;
    private List<MySection> list = null;

    public MySection(MultipleItemEntity t) {
        super(t);
    }

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public boolean isCheckedAll() {
        return isCheckedAll;
    }

    public void setCheckedAll(boolean checkedAll) {
        isCheckedAll = checkedAll;
    }

    public List<MySection> getList() {
        return list;
    }

    public void setList(List<MySection> list) {
        this.list = list;
    }
}
