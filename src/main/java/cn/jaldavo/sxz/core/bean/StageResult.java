/*
 * Groups a list of StagePoint entries under one station type and its display name. It is not
 * Parcelable, so only the StagePoint entries inside it can cross a Parcel on their own, and the
 * list is stored and returned as given, with no copy.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class StageResult {

    private String agentStationType;
    private String agentStationTypeName;
    private List<StagePoint> agentStationList;

    public String getAgentStationTypeName() {
        return agentStationTypeName;
    }

    public void setAgentStationTypeName(String agentStationTypeName) {
        this.agentStationTypeName = agentStationTypeName;
    }

    public String getAgentStationType() {
        return agentStationType;
    }

    public void setAgentStationType(String agentStationType) {
        this.agentStationType = agentStationType;
    }
    
    public List<StagePoint> getAgentStationList() {
        return agentStationList;
    }

    public void setAgentStationList(List<StagePoint> agentStationList) {
        this.agentStationList = agentStationList;
    }

}
