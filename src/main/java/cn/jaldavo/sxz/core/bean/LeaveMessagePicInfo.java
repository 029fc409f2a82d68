/*
 * Holds a single file path string for one attached file.
 */
package cn.jaldavo.sxz.core.bean;

public class LeaveMessagePicInfo {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
