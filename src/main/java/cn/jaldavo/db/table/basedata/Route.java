/*
 * A plain data holder for one row of the route table: a route code paired with the code and name
 * of the next organization and of the destination organization, plus a status and a version
 * number. It has no logic. Every field is a String that stays null until it is set, and nothing
 * checks, trims or converts the values.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 路由表
 */
public class Route {

    private String id;
    private String routeCode;
    private String nextOrgCode;
    private String nextOrgName;
    private String desOrgCode;
    private String desOrgName;
    /**
     * Status and version are kept as text exactly as given; nothing in this class compares or
     * parses them.
     */
    private String status;
    private String versionNo;

    public Route() {
    }

    /**
     * Fills all eight fields in declaration order. Every parameter is a String, so two swapped
     * arguments compile without complaint and silently land in the wrong fields.
     */
    public Route(String id, String routeCode, String nextOrgCode, String nextOrgName, String desOrgCode, String desOrgName, String status, String versionNo) {
        this.id = id;
        this.routeCode = routeCode;
        this.nextOrgCode = nextOrgCode;
        this.nextOrgName = nextOrgName;
        this.desOrgCode = desOrgCode;
        this.desOrgName = desOrgName;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getNextOrgCode() {
        return nextOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public String getNextOrgName() {
        return nextOrgName;
    }

    public void setNextOrgName(String nextOrgName) {
        this.nextOrgName = nextOrgName;
    }

    public String getDesOrgCode() {
        return desOrgCode;
    }

    public void setDesOrgCode(String desOrgCode) {
        this.desOrgCode = desOrgCode;
    }

    public String getDesOrgName() {
        return desOrgName;
    }

    public void setDesOrgName(String desOrgName) {
        this.desOrgName = desOrgName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
