package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.db.table.basedata.IssueExpress;

/**
 * Parcelable wrapper that carries an IssueExpress along with its own strings.
 */
public class ThirdIssueInfo implements Parcelable {

    private String thirdCode;
    //描述
    private String decribe;

    //提示消息
    private String hintContent;

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    private IssueExpress issueExpress;

    public ThirdIssueInfo() {
    }

    public ThirdIssueInfo(IssueExpress issueExpress) {
        this.issueExpress = issueExpress;
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public String getDecribe() {
        return decribe;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    public IssueExpress getIssueExpress() {
        return issueExpress;
    }

    public void setIssueExpress(IssueExpress issueExpress) {
        this.issueExpress = issueExpress;
    }

    protected ThirdIssueInfo(Parcel in) {
        thirdCode = in.readString();
        decribe = in.readString();
        hintContent = in.readString();
        // The IssueExpress class loader is passed so the nested Parcelable can be rebuilt. It
        // comes back null if null was written.
        issueExpress = in.readParcelable(IssueExpress.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is thirdCode, decribe, hintContent, then issueExpress, matching the Parcel
        // constructor.
        dest.writeString(this.thirdCode);
        dest.writeString(this.decribe);
        dest.writeString(hintContent);
        // flags are passed on to the nested Parcelable unchanged.
        dest.writeParcelable(issueExpress, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThirdIssueInfo> CREATOR = new Creator<ThirdIssueInfo>() {
        @Override
        public ThirdIssueInfo createFromParcel(Parcel in) {
            return new ThirdIssueInfo(in);
        }

        @Override
        public ThirdIssueInfo[] newArray(int size) {
            return new ThirdIssueInfo[size];
        }
    };
}
