/*
 * Wraps a list of LeaveMessagListInfo rows with a total kept as a string.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class LeaveMessagListBean {

    private List<LeaveMessagListInfo> list;
    private String total;

    public List<LeaveMessagListInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
