/*
 * Response of the draft check call, mapping a String key to the InterveneContent that holds its
 * review details.
 */
package cn.jaldavo.sxz.core.data.bean.resp;

import cn.jaldavo.sxz.core.data.bean.biz.InterveneContent;

import java.io.Serializable;
import java.util.Map;

public class WaybillDraftsCheckRespVO implements Serializable {

    private static final long serialVersionUID = 4334164954559384708L;
    /**
     * 复核内容
     */
    private Map<String, InterveneContent> interveneContent795;

    /**
     * Returns the stored map itself, or null if none was set; lookups with an absent key return
     * null.
     */
    public Map<String, InterveneContent> getInterveneContent795() {
        return interveneContent795;
    }

    public void setInterveneContent795(Map<String, InterveneContent> interveneContent795) {
        this.interveneContent795 = interveneContent795;
    }
}
