/*
 * Holds the state of one photo slot: the decoded bitmap, its source file, a remote URL, a status
 * string and three flags, with no behavior beyond getters and setters.
 */
package cn.jaldavo.sxz.core.bean;

import android.graphics.Bitmap;

import java.io.File;

public class ProblemPhoteBean {
    private Bitmap url;

    /**
     * Flags are Boolean objects starting at false, false and true; a setter may store null, and
     * unboxing that to boolean would throw NullPointerException.
     */
    private Boolean lastAdd=false;
    private Boolean select=false;
    private Boolean uploadSuccess=true;
    private String hostUrl;
    private File originFile;

    public File getOriginFile() {
        return originFile;
    }

    public void setOriginFile(File originFile) {
        this.originFile = originFile;
    }

    public Boolean getUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(Boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public Boolean getLastAdd() {
        return lastAdd;
    }

    public void setLastAdd(Boolean lastAdd) {
        this.lastAdd = lastAdd;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public Bitmap getUrl() {
        return url;
    }

    public void setUrl(Bitmap url) {
        this.url = url;
    }

    private String Status;

    public String getStatus() {
        return Status;
    }

    /**
     * The parameter is lowercase while the field is capitalized Status, so the plain assignment
     * reaches the field without this.
     */
    public void setStatus(String status) {
        Status = status;
    }
}
