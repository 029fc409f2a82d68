/*
 * Serializable holder for one waybill's intercept result, with plain getters and setters and no
 * logic. It has the same fields as InterveneContent, except that directionList is a single String
 * rather than a list of OnlineCheckDirection. Whatever fills it must therefore carry the direction
 * data in string form.
 */
package cn.jaldavo.sxz.base.data.upload.bean;

import java.io.Serializable;

public class InterceptCommonContentDTO implements Serializable {
    private static final long serialVersionUID = 5051085957264147283L;

    /**
     * 问题件编号
     */
    private String extendField;

    /**
     * 是否有拦截-true：有，false:无
     */
    private boolean hasIntervene;

    /**
     * 业务拦截提示信息-字段为null时，表示业务无拦截(无论hasIntervene为true还是false，都可以进行核单)
     */
    private String desc;

    /**
     * 确认完成后是否写库-0：不写库，1：写库(默认根据问题件编号走的业务)
     */
    private String inDbAfterConfirm;

    /**
     * 方向列表
     */
    private String directionList;

    /**
     * Because the field is a primitive boolean, it reads false whenever a response omits it, so a
     * missing flag and an explicit false look the same here.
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
