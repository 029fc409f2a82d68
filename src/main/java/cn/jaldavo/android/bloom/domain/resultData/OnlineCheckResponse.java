/*
 * Wraps the result of an online check: a description, whether the check intervenes, an extend
 * field, a list of OnlineCheckDirection entries and a performance status. The two static factories
 * build the two outcomes, and neither sets performanceStatus, so it stays null unless
 * setPerformanceStatus is called.
 */
package cn.jaldavo.android.bloom.domain.resultData;

import java.util.List;

public class OnlineCheckResponse {
    private String desc;
    /**
     * Primitive boolean, so a response built with the plain constructor reads false here.
     */
    private boolean hasIntervene;
    private String extendField;
    private List<OnlineCheckDirection> directionList;
    private String performanceStatus;

    public String getPerformanceStatus() {
        return performanceStatus;
    }

    public void setPerformanceStatus(String performanceStatus) {
        this.performanceStatus = performanceStatus;
    }

    /**
     * Builds the no-intervention result: hasIntervene false, with extendField and directionList
     * explicitly null, so callers must check for null before reading the list.
     */
    public static OnlineCheckResponse notInterveneResponse(String desc){
        OnlineCheckResponse response = new OnlineCheckResponse();
        response.setHasIntervene(false);
        response.setExtendField(null);
        response.setDirectionList(null);
        response.setDesc(desc);
        return response;
    }

    /**
     * Builds the intervention result with hasIntervene true and stores the given list reference as
     * is; a null or empty directionList is accepted without checking.
     */
    public static OnlineCheckResponse interveneReponse(String desc,String extendField,List<OnlineCheckDirection> directionList){
        OnlineCheckResponse response = new OnlineCheckResponse();
        response.setHasIntervene(true);
        response.setExtendField(extendField);
        response.setDirectionList(directionList);
        response.setDesc(desc);
        return response;
    }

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

    public List<OnlineCheckDirection> getDirectionList() {
        return directionList;
    }

    public void setDirectionList(List<OnlineCheckDirection> directionList) {
        this.directionList = directionList;
    }
}
