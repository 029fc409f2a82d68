/*
 * Public-field holder for issue limits: daily and monthly caps with remaining counts, a company
 * code, a notice text and notice, white and black flags. isUpload is a boxed Boolean and may be
 * null, unlike the primitive flags, which default to false.
 */
package cn.jaldavo.sxz.core.bean;

public class IssueControlResult {
    public int dayLimit;
    public int dayLeft;
    public int monthLimit;
    public int monthLeft;
    public String companyCode;
    public Boolean isUpload;
    public boolean isNotice;
    public boolean isWhite;
    public boolean isBlack;
    public String notice;

}
