/*
 * Bean for an issue-type row: its code and name, a level and parent code, hint text with a list of
 * placeholder hints, picture requirements and special-piece size limits. It implements Parcelable,
 * so the Parcel constructor and writeToParcel have to walk the same fourteen fields in the same
 * order. The one non-String field, the hint list, goes through the parcel's string-list methods
 * rather than writeString. Count and size values are kept as strings, so any numeric parsing is
 * left to callers.
 */
package cn.jaldavo.db.table.basedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 问题件类型表
 */
public class IssueExpress implements Parcelable {

    private String id;
    private String code;
    private String name;
    /**
     * level and parentCode are stored as free strings; this class does not link a row to any
     * parent or check the level.
     */
    private String level;
    private String parentCode;
    private String hintContent;
    /**
     * The only collection field. The constructor and the setter store the list reference that is
     * passed in, and the getter returns that same reference.
     */
    private List<String> placeholderHintContent;
    /**
     * Like the fields below it, this is a String even where the value reads as a flag or a number,
     * so a caller must parse it before doing any arithmetic or comparison.
     */
    private String needPicture;
    private String minPictureCount;
    private String specialsPieceLengthLimit;
    private String specialsPieceWidthLimit;
    private String specialsPieceHeightLimit;
    private String status;
    private String versionNo;

    public IssueExpress() {
    }

    /**
     * Assigns each of the fourteen arguments directly; the list is not copied, so later changes to
     * the caller's list show through this object.
     */
    public IssueExpress(String id, String code, String name, String level, String parentCode, String hintContent, List<String> placeholderHintContent, String needPicture, String minPictureCount, String specialsPieceLengthLimit, String specialsPieceWidthLimit, String specialsPieceHeightLimit, String status, String versionNo) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.level = level;
        this.parentCode = parentCode;
        this.hintContent = hintContent;
        this.placeholderHintContent = placeholderHintContent;
        this.needPicture = needPicture;
        this.minPictureCount = minPictureCount;
        this.specialsPieceLengthLimit = specialsPieceLengthLimit;
        this.specialsPieceWidthLimit = specialsPieceWidthLimit;
        this.specialsPieceHeightLimit = specialsPieceHeightLimit;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    /**
     * Hands out the stored list itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public List<String> getPlaceholderHintContent() {
        return placeholderHintContent;
    }

    public void setPlaceholderHintContent(List<String> placeholderHintContent) {
        this.placeholderHintContent = placeholderHintContent;
    }

    public String getNeedPicture() {
        return needPicture;
    }

    public void setNeedPicture(String needPicture) {
        this.needPicture = needPicture;
    }

    public String getMinPictureCount() {
        return minPictureCount;
    }

    public void setMinPictureCount(String minPictureCount) {
        this.minPictureCount = minPictureCount;
    }

    public String getSpecialsPieceLengthLimit() {
        return specialsPieceLengthLimit;
    }

    public void setSpecialsPieceLengthLimit(String specialsPieceLengthLimit) {
        this.specialsPieceLengthLimit = specialsPieceLengthLimit;
    }

    public String getSpecialsPieceWidthLimit() {
        return specialsPieceWidthLimit;
    }

    public void setSpecialsPieceWidthLimit(String specialsPieceWidthLimit) {
        this.specialsPieceWidthLimit = specialsPieceWidthLimit;
    }

    public String getSpecialsPieceHeightLimit() {
        return specialsPieceHeightLimit;
    }

    public void setSpecialsPieceHeightLimit(String specialsPieceHeightLimit) {
        this.specialsPieceHeightLimit = specialsPieceHeightLimit;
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

    /**
     * Reached through CREATOR, and reads fields in the exact order writeToParcel writes them.
     */
    protected IssueExpress(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        level = in.readString();
        parentCode = in.readString();
        hintContent = in.readString();
        // Builds a new ArrayList from the stored count and strings; a null list that was written
        // as -1 comes back as null.
        placeholderHintContent = in.createStringArrayList();
        needPicture = in.readString();
        minPictureCount = in.readString();
        specialsPieceLengthLimit = in.readString();
        specialsPieceWidthLimit = in.readString();
        specialsPieceHeightLimit = in.readString();
        status = in.readString();
        versionNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(level);
        dest.writeString(parentCode);
        dest.writeString(hintContent);
        // Writes the element count followed by each string, or -1 for a null list, taking the
        // seventh slot between hintContent and needPicture.
        dest.writeStringList(placeholderHintContent);
        dest.writeString(needPicture);
        dest.writeString(minPictureCount);
        dest.writeString(specialsPieceLengthLimit);
        dest.writeString(specialsPieceWidthLimit);
        dest.writeString(specialsPieceHeightLimit);
        dest.writeString(status);
        dest.writeString(versionNo);
    }

    /**
     * Returns 0 because only strings and a string list are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The public static CREATOR field is how Android rebuilds IssueExpress objects; newArray gives
     * a null-filled array of the requested size.
     */
    public static final Creator<IssueExpress> CREATOR = new Creator<IssueExpress>() {
        @Override
        public IssueExpress createFromParcel(Parcel in) {
            return new IssueExpress(in);
        }

        @Override
        public IssueExpress[] newArray(int size) {
            return new IssueExpress[size];
        }
    };
}
