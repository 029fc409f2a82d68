/*
 * The per-waybill review content returned inside WaybillDraftsCheckRespVO's map: description,
 * extension field, confirm flag as text, a hasIntervene boolean, and the direction entries as
 * OnlineCheckDirection objects.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

import java.io.Serializable;
import java.util.List;

public class InterveneContent implements Serializable {

    private static final long serialVersionUID = 2958998923494355649L;
    /**
     * 详情描述
     */
    private String desc;
    //扩展字段
    private String extendField;
    /**
     * 是否入库后确认
     */
    private String inDbAfterConfirm;
    /**
     * 时效方向
     */
    private List<OnlineCheckDirection> directionList;
    /**
     * Primitive, so it is false unless set, even when the rest of the content is present.
     */
    private boolean hasIntervene;

    public boolean isHasIntervene() {
        return hasIntervene;
    }

    public void setHasIntervene(boolean hasIntervene) {
        this.hasIntervene = hasIntervene;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExtendField() {
        return extendField;
    }

    public void setExtendField(String extendField) {
        this.extendField = extendField;
    }

    public String getInDbAfterConfirm() {
        return inDbAfterConfirm;
    }

    public void setInDbAfterConfirm(String inDbAfterConfirm) {
        this.inDbAfterConfirm = inDbAfterConfirm;
    }

    /**
     * Returns the stored list itself, or null if none was set; callers should check for null
     * before iterating.
     */
    public List<OnlineCheckDirection> getDirectionList() {
        return directionList;
    }

    public void setDirectionList(List<OnlineCheckDirection> directionList) {
        this.directionList = directionList;
    }
}
