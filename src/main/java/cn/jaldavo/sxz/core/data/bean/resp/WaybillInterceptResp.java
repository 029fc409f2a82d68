/*
 * Holds a next-time string, new and deleted waybill entry lists, intervention settings, a suspend
 * flag and an organization code. With no setters, the class changes none of its own fields after
 * construction.
 */
package cn.jaldavo.sxz.core.data.bean.resp;

import cn.jaldavo.sxz.core.data.bean.biz.InterveneSetDTO;
import cn.jaldavo.sxz.core.data.bean.biz.WaybillInterceptDTO;

import java.util.List;

public class WaybillInterceptResp {

    private String nextTime;
    private List<WaybillInterceptDTO> newList;
    private List<InterveneSetDTO> interveneSet;
    private List<WaybillInterceptDTO> deleteList;
    /**
     * A primitive, so it reads false when never set, while the lists read null.
     */
    private boolean suspend;
    private String orgCode;

    public String getNextTime() {
        return nextTime;
    }

    public List<WaybillInterceptDTO> getNewList() {
        return newList;
    }

    public List<InterveneSetDTO> getInterveneSet() {
        return interveneSet;
    }

    public List<WaybillInterceptDTO> getDeleteList() {
        return deleteList;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public String getOrgCode() {
        return orgCode;
    }
}
