/*
 * A Serializable holder for a description, an extension field, an in-db-after-confirm flag kept as
 * text, a direction list and a hasIntervene boolean. It matches InterveneContent field for field,
 * except that directionList here is a single String rather than a list of OnlineCheckDirection.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

import java.io.Serializable;

public class InterceptCommonContentDTO implements Serializable {

    private static final long serialVersionUID = 5051085957264147283L;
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
    private String directionList;
    /**
     * A primitive, so it reads false until set and can never be null.
     */
    private boolean hasIntervene;

    /**
     * The bean property derived from isHasIntervene is hasIntervene, which matches the field name.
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

    public String getDirectionList() {
        return directionList;
    }

    public void setDirectionList(String directionList) {
        this.directionList = directionList;
    }
}
