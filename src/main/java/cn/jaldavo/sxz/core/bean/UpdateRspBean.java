/*
 * Read-only result of an update check: version text, change notes, a package URL, and an int
 * updateType that the class does not interpret and that defaults to 0.
 */
package cn.jaldavo.sxz.core.bean;

public class UpdateRspBean {

    private String version;
    private String updateContent;
    private int updateType;
    private String packageUrl;

    public String getVersion() {
        return version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getPackageUrl() {
        return packageUrl;
    }
}
