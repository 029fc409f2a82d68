/*
 * Serializable per-waybill intercept content with plain accessors only. WaybillDraftsCheckRespVO
 * holds these keyed by UUID. Each one can carry a structured list of OnlineCheckDirection entries,
 * unlike InterceptCommonContentDTO, which keeps directions as a String.
 */
package cn.jaldavo.sxz.base.data.upload.bean;

import java.io.Serializable;
import java.util.List;

public class InterveneContent implements Serializable {

    private static final long serialVersionUID = 2958998923494355649L;

    /**
     * 问题件编号
     */
    private String extendField;
    /**
     * 确认完成后是否写库-0：不写库，1：写库
     */
    private String inDbAfterConfirm;
    /**
     * 是否有拦截-true：有，false:无
     */
    private boolean hasIntervene;
    /**
     * 提示信息-字段为null时，表示业务无拦截(无论hasIntervene为true还是false，都可以进行核单)
     */
    private String desc;
    /**
     * 方向列表
     */
    private List<OnlineCheckDirection> directionList;

    /**
     * Primitive boolean, so an absent field in the response reads as false, the same as an
     * explicit false.
     */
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
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * object; it may be null.
     */
    public List<OnlineCheckDirection> getDirectionList() {
        return directionList;
    }

    public void setDirectionList(List<OnlineCheckDirection> directionList) {
        this.directionList = directionList;
    }
}
