/*
 * Request body for the intercepted-waybill list: an org code plus the largest update time from the
 * previous pull.
 */
package cn.jaldavo.sxz.core.data.bean.req;

import java.io.Serializable;

public class WaybillInterceptReq implements Serializable {

    private static final long serialVersionUID = 5558505142291232333L;

    private String orgCode;

    /**
     * 上次拉取拦截运单的最大更新时间
     */
    private Long time;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * Boxed so it can be null, which a primitive long, defaulting to 0, could not express.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
