/*
 * Response payload of the draft intercept check: a single map from record UUID to its
 * InterveneContent. The map may itself be null, and a UUID missing from it gives null from get.
 */
package cn.jaldavo.sxz.base.data.upload.bean.resp;

import cn.jaldavo.sxz.base.data.upload.bean.InterveneContent;

import java.io.Serializable;
import java.util.Map;

public class WaybillDraftsCheckRespVO implements Serializable {
    private static final long serialVersionUID = 4334164954559384708L;

    /**
     * key:UUID值 value:业务拦截内容
     */
    private Map<String, InterveneContent> interveneContent795;

    public Map<String, InterveneContent> getInterveneContent795() {
        return interveneContent795;
    }

    public void setInterveneContent795(Map<String, InterveneContent> interveneContent795) {
        this.interveneContent795 = interveneContent795;
    }
}
