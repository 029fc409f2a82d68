/*
 * Holds a single list of PreAddressGroup labels; the getter returns null until
 * setPreGroupLabelList has been called.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

import java.util.List;

public class PreAddressGroupDTO {

    private List<PreAddressGroup> preGroupLabelList;


    public List<PreAddressGroup> getPreGroupLabelList() {
        return preGroupLabelList;
    }

    public void setPreGroupLabelList(List<PreAddressGroup> preGroupLabelList) {
        this.preGroupLabelList = preGroupLabelList;
    }
}
